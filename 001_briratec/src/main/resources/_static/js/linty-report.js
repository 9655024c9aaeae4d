/*
 * Report pages: sortable and filterable tables, graph previews, "Generate Graph" buttons.
 */
(function () {
  'use strict';

  function list(value) {
    return (value || '').split(',').map(function (s) { return s.trim(); }).filter(Boolean);
  }

  function cellText(row, column) {
    var cell = row.cells[column];
    return cell ? cell.textContent.trim() : '';
  }

  function compare(a, b) {
    var x = parseFloat(a);
    var y = parseFloat(b);
    if (!isNaN(x) && !isNaN(y) && String(x) === a.replace(/^\+/, '') && String(y) === b.replace(/^\+/, '')) {
      return x - y;
    }
    return a.localeCompare(b, undefined, { numeric: true, sensitivity: 'base' });
  }

  /** noSort / noFilter: column titles; true for all columns. onlyFilter: the one filtered column. */
  function enhance(table, noSort, noFilter, onlyFilter) {
    if (!table || !table.tHead || !table.tBodies.length || table.classList.contains('linty-table')) {
      return;
    }
    table.classList.add('linty-table');
    var headers = Array.prototype.slice.call(table.tHead.rows[0].cells);
    var body = table.tBodies[0];
    var filters = [];
    headers.forEach(function (header, column) {
      var title = header.textContent.trim();
      if (noSort !== true && noSort.indexOf(title) < 0) {
        header.classList.add('linty-sortable');
        header.addEventListener('click', function () {
          var descending = header.getAttribute('data-sort') === 'asc';
          headers.forEach(function (h) { h.removeAttribute('data-sort'); });
          header.setAttribute('data-sort', descending ? 'desc' : 'asc');
          var rows = Array.prototype.slice.call(body.rows);
          rows.sort(function (a, b) {
            var result = compare(cellText(a, column), cellText(b, column));
            return descending ? -result : result;
          });
          rows.forEach(function (row) { body.appendChild(row); });
        });
      }
      var filtered = onlyFilter ? onlyFilter === title : noFilter !== true && noFilter.indexOf(title) < 0;
      filters.push(filtered);
    });
    if (!filters.some(Boolean)) {
      return;
    }
    var filterRow = table.tHead.insertRow(-1);
    filterRow.className = 'linty-filters';
    var inputs = [];
    filters.forEach(function (filtered, column) {
      var cell = document.createElement('th');
      filterRow.appendChild(cell);
      if (filtered) {
        var input = document.createElement('input');
        input.type = 'search';
        input.placeholder = 'Filter';
        input.dataset.column = column;
        input.addEventListener('input', apply);
        cell.appendChild(input);
        inputs.push(input);
      }
    });
    function apply() {
      Array.prototype.forEach.call(body.rows, function (row) {
        var visible = inputs.every(function (input) {
          var value = input.value.trim().toLowerCase();
          return !value || cellText(row, Number(input.dataset.column)).toLowerCase().indexOf(value) >= 0;
        });
        row.style.display = visible ? '' : 'none';
      });
    }
  }

  function nextTable(element) {
    var next = element.nextElementSibling;
    while (next && next.tagName !== 'TABLE') {
      // MyST may wrap the table in a container.
      var inner = next.querySelector ? next.querySelector('table') : null;
      if (inner) {
        return inner;
      }
      next = next.nextElementSibling;
    }
    return next;
  }

  document.querySelectorAll('.linty-static-table').forEach(function (marker) {
    enhance(nextTable(marker), list(marker.getAttribute('data-no-sort-columns')),
      list(marker.getAttribute('data-no-filter-columns')), null);
  });

  document.querySelectorAll('table[data-filter], table[data-no-filter], table[data-no-sort]').forEach(function (table) {
    enhance(table, table.hasAttribute('data-no-sort') ? true : [],
      table.hasAttribute('data-no-filter') ? true : [], table.getAttribute('data-filter'));
  });

  // Graph previews: the SVG when it was generated, else the live graph page in an iframe (or, for
  // data-fallback="button", only the Graph link beside it).
  document.querySelectorAll('.graph-preview').forEach(function (preview) {
    var image = preview.querySelector('img.graph-preview-image');
    var button = preview.getAttribute('data-fallback') === 'button';
    function loaded() {
      if (button) {
        preview.style.display = 'inline-block';
        var link = preview.parentElement && preview.parentElement.querySelector('a.linty-action-btn');
        if (link) {
          link.style.display = 'none';
        }
      }
    }
    function failed() {
      if (button || !image) {
        return;
      }
      var frame = document.createElement('iframe');
      frame.src = preview.getAttribute('data-iframe-src');
      frame.title = preview.getAttribute('data-iframe-title') || '';
      frame.loading = 'lazy';
      image.replaceWith(frame);
    }
    if (!image) {
      return;
    }
    if (image.complete) {
      if (image.naturalWidth > 0) { loaded(); } else { failed(); }
    } else {
      image.addEventListener('load', loaded);
      image.addEventListener('error', failed);
    }
  });

  // "Generate Graph" works when the report is embedded in the editor, which gets the request.
  var embedded = window.parent !== window;
  document.querySelectorAll('button.linty-generate-graph').forEach(function (button) {
    if (!embedded) {
      button.disabled = true;
      return;
    }
    var hint = button.nextElementSibling;
    if (hint && hint.classList.contains('linty-generate-graph-hint')) {
      hint.style.display = 'none';
    }
    button.addEventListener('click', function () {
      function json(name) {
        var value = button.getAttribute(name);
        return value ? JSON.parse(value) : null;
      }
      window.parent.postMessage({
        command: 'generate-graph',
        commands: json('data-yosys-commands'),
        elements: json('data-yosys-elements'),
        kind: button.getAttribute('data-yosys-kind'),
        mode: button.getAttribute('data-yosys-mode'),
        title: button.getAttribute('data-graph-title'),
        colorizeClockDomains: button.getAttribute('data-colorize-clock-domains') === 'true'
      }, '*');
    });
  });
})();
