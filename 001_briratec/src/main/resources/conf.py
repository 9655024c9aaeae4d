# Sphinx configuration of the HDL report. The {{...}} placeholders are filled in by the plugin.

project = '{{project_name}}'
version = '{{project_version}}'
release = version
tool_version = '{{linty_version}}'

extensions = ['myst_parser']

# Pages are Markdown; the HDL suffixes are registered as Markdown too.
source_suffix = {
    '.rst': 'restructuredtext',
    '.md': 'markdown',
{{hdl_suffixes}}}

# html/ (source copy, graphs, code viewer) is not parsed but copied to the site root.
exclude_patterns = ['build', 'html', 'logs', 'codelens', 'pdf', 'pdf-build', 'Thumbs.db', '.DS_Store']
html_extra_path = ['html']

templates_path = ['_templates']
html_static_path = ['_static']
html_css_files = ['style/linty-report.css']
html_title = project + (' ' + version if version else '') + ' - HDL Report'
html_show_sourcelink = False
html_copy_source = False
html_context = {'tool_version': tool_version}

myst_heading_anchors = 4
