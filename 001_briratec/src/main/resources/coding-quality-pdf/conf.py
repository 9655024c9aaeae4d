# Sphinx configuration of the coding-quality PDF (built with "sphinx-build -b singlehtml", then
# printed by headless Chromium).

project = 'Coding Quality Report'

extensions = ['myst_parser']
source_suffix = {
    '.rst': 'restructuredtext',
    '.md': 'markdown',
}
exclude_patterns = ['_build', 'Thumbs.db', '.DS_Store']

html_theme = 'basic'
html_title = project
html_sidebars = {'**': []}
html_static_path = ['_static']
html_css_files = ['style/print.css']
html_show_sourcelink = False
html_copy_source = False
html_use_index = False
html_domain_indices = False
